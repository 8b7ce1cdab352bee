package com.sybase.connector.repra.tibrv;

/**
 * This class is an implementation of message pipeline for transferring message
 * from RepRA to customer proprietry adapter. 
 */
public class MsgPipeLine 
{
  /**
   * Holds at most one message. _canPut and _canGet are always opposite, so put and get strictly
   * alternate and a second put blocks until the first message is taken.
   */
  private Object _msg;
  private boolean _canPut = true;
  private boolean _canGet = false;
  
  /** 
   * Get a message from pipeline.
   */
  synchronized public Object get()
  {
    while (!_canGet)
    {
      try  //prevent from being notified by other objects
      { 
          wait(); 
      }
      catch (InterruptedException ex) 
      { 
          
      }
    }

    _canPut = true;  // Now its in putMode
    _canGet = false; // Now its not in getMode
    
    // Wakes a put that is blocked because the pipeline was full.
    notify();

    return _msg;
  }
  
  /**
   * Put a massge into pipeline.
   */
  synchronized public void put(Object msg)
  {
    while (!_canPut)
    {
      try 
      { 
         wait(); 
      }
      catch (InterruptedException ex) { }
    }

    _msg = msg;

    _canGet = true;  // Now its in getMode
    _canPut = false; // Now its not in putMode
    
    notify();
  }
  
  /**
   *
   * Indicate the pipeline is empty or not.
   */
  public boolean isEmpty()
  {
    // True once the last message has been taken, which is also the starting state.
    return _canPut;
   }
}
