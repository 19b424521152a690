package cn.obdano.mzgame.douniu;

final class GameState
{
	final GameActivity activity;

	byte flag;

	int index;

	int level;

	private GameState(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	/**
	 * marker is ignored. Both constructors only store the activity.
	 */
	GameState(GameActivity activity, byte marker)
	{
		this(activity);
	}

}
