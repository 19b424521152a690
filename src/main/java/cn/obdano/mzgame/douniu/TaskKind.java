package cn.obdano.mzgame.douniu;

/**
 * The two request kinds: the task list and claiming a prize.
 */
enum TaskKind {
    TASK, // 任务
    GET_PRIZE; // 领取奖励
}
