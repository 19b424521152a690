/*
 * Registration screen: onCreate wires the confirm button to a listener given the confirm-password
 * field, wires the back image to a cancel listener, and pushes the activity onto ActivityStack.
 * The two static checks validate account and password text. Each shows a message box and returns
 * true on the first problem. resultOk records an OK result from a started activity.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	
	EditText passwordEdit, accountEdit;
	boolean resultOk ;
	
	// Shows a message and returns true when the account name holds a disallowed character
	static boolean hasIllegalAccountChars(RegisterActivity activity, String account)
	{
		// Accepts ASCII digits and letters, '_', '-' and anything Character.isLetter accepts, so
		// Chinese characters pass. For "ab c" the space fails every test, so one message is shown
		// and true is returned; an empty account returns false.
		boolean invalid = false;
		for (int i = 0; i < account.length(); i++)
		{
			char ch = account.charAt(i);
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')
					&& ch != '_' && ch != '-' && !Character.isLetter(ch))
			{
				MsgBox.show(activity,
						"\u7528\u6237\u540d\u53ea\u80fd\u8f93\u5165\u82f1\u6587\u5b57\u6bcd\u5927\u5c0f\u5199\u3001\u6570\u5b57\u3001\u6c49\u5b57\u3001-\u3001_ \uff01",
						false);
				invalid = true;
				break;
			}
		}
		return invalid;
	}
	
	// Shows a message and returns true when the password holds CJK characters or whitespace
	static boolean hasIllegalPasswordChars(RegisterActivity activity, String password)
	{
		boolean invalid = false;
		// find matches anywhere, so one ideograph in U+4E00–U+9FA5 or U+F900–U+FA2D, or any
		// whitespace, rejects the whole password. "pass word" fails, while other non-ASCII symbols
		// pass.
		if (Pattern.compile("[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\s]").matcher(password).find())
		{
			MsgBox.show(activity,
					"\u5bc6\u7801\u53ea\u80fd\u8f93\u5165\u82f1\u6587\u5b57\u6bcd\u5927\u5c0f\u5199\u3001\u6570\u5b57\u3001\u7b26\u53f7\uff01",
					false);
			invalid = true;
		}
		return invalid;
	}
	
	@Override
	public final boolean handleMessage(Message msg) 
	{
		return false;
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode
			,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// The flag is set only here and is never cleared.
			resultOk = true;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		Button btn = (Button)findViewById(R.id.register_btn);
		EditText cpwdEdit = (EditText) findViewById(R.id.cpwdEdit);
		btn.setOnClickListener(new RegisterConfirmListener(this,cpwdEdit));
		
		accountEdit = (EditText) findViewById(R.id.accountEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		
		((ImageView) findViewById(R.id.back)).setOnClickListener(new RegisterCancelListener(this));
		
		ActivityStack.push(this);
	}
	
}
