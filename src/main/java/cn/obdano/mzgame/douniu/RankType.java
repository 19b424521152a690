/*
 * Five ranking kinds, whose ordinals follow this declaration order.
 */
package cn.obdano.mzgame.douniu;

enum RankType {
	wealth, heroTotal, heroMonth, heroWeek, Journey
}
