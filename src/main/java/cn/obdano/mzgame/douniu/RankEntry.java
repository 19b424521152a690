/*
 * Plain holder for one leaderboard row; all three fields keep the strings parsed from JSON.
 */
package cn.obdano.mzgame.douniu;

public final class RankEntry {

	private String accounts;
	/**
	 * Holds wealth, win count or online time, depending on which RankHandler case filled it.
	 */
	private String score;
	private String rank;
	
	public final String getAccounts()
	{
		return this.accounts;
	}
	
	public final void setAccounts(String accounts)
	{
		this.accounts = accounts;
	}
	
	public final String getScore()
	{
		return this.score;
	}
	
	public final void setScore(String score)
	{
		this.score = score;
	}
	
	public final String getRank()
	{
		return this.rank;
	}
	
	public final void setRank(String rank)
	{
		this.rank = rank;
	}
}
