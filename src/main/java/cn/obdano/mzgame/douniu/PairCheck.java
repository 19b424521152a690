package cn.obdano.mzgame.douniu;

/**
 * A single boolean test over two int arguments; implementations decide what the pair must satisfy.
 */
interface PairCheck {

    boolean check(int cards1, int cards2);
}
