/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.viewcontroller;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import com.ralranor.sweethome3d.model.UserPreferences;

/** Runs a task on a background thread and hands what it throws to the handler. */
public class ThreadedTaskController {
  public interface ExceptionHandler {
    void handleException(Exception ex);
  }

  /** Each exception a task handed to its handler, in order: what the handler's dialog shows. */
  public static final BlockingQueue<Exception> HANDED = new LinkedBlockingQueue<Exception>();

  private final Callable<Void> task;
  private final String message;
  private final ExceptionHandler handler;

  public ThreadedTaskController(Callable<Void> task, String message, ExceptionHandler handler,
                                UserPreferences preferences, ViewFactory viewFactory) {
    this.task = task;
    this.message = message;
    this.handler = handler;
  }

  public void executeTask(View view) {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          task.call();
        } catch (Exception ex) {
          HANDED.add(ex);
          handler.handleException(ex);
        }
      }
    }, this.message);
    thread.start();
  }
}
