/*
 * Selects the layout, dialog style and fixed button wiring that the MsgBox constructor applies.
 */
package cn.obdano.mzgame.douniu;

/**
 * MsgBox类型，决定所用的布局
 *
 */
public enum MsgBoxType {
	mbOk,           /* 对应msg_box_ok布局 */
	mbOkCancel,		/* 对应msg_box_okcancel布局 */
	mbYesNo,
	mbOkFinish,		/* 对应msg_box_ok布局 */
	mbPayNo,		/* 对应msg_box_payno布局 */
	mbLoading,		/* 对应enter_room_dialog布局 */
	mbLoadingNoClose, /* 对应no_close_dialog布局 */
	mbPayFinish,	/* 对应msg_box_payno布局 */
	mbPrompt		/* 对应prompt_dialog布局 */
}
