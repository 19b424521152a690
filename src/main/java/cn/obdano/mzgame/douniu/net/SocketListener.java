package cn.obdano.mzgame.douniu.net;

/**
 * Listener interface for SocketClient class
 * 
 */
public interface SocketListener
{
  /**
   * Called when the SocketClient receives data
   * 
   * @param data
   *          the byte array containing received data
   * @param length
   *          the length of received data
   */
  public void onData(byte[] data, int length);

  /**
   * Called when the connection could not be established
   */
  public void onConnectFailed();

  /**
   * Called when the connection is gone
   */
  public void onDisconnected();

  /**
   * Called when the connection is ready for use, either directly or through
   * the proxy provided by a mobile carrier
   */
  public boolean onConnected();
}
