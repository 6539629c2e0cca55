/*
 * Runs the chdman executable as a child process to create or extract CD images, reporting progress
 * through a callback and honoring cancellation. createCd and extractCd build argument lists and
 * call runChdman, which starts the process, starts two daemon threads (the second pushes output
 * lines into a queue that ends with exitSignal), and polls that queue in a loop. Progress comes
 * either from percentages in output lines or, when extractCd knows the expected size, from a
 * byte-progress function sampled on each poll. On success or any failure the process is destroyed
 * and both threads joined before returning or rethrowing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ChdmanRunner {
   /**
    * Captures the number before "% complete" after a comma; for example ", 42.5% complete" gives
    * group 1 "42.5".
    */
   public static final Regex progressPattern = new Regex(",\\s*(\\d+(?:\\.\\d+)?)%\\s*complete");
   /**
    * Matches a whole line such as "Fatal error occurred: -1", which carries no detail of its own.
    */
   public static final Regex fatalErrorPattern = new Regex("^Fatal error occurred: -?\\d+$");
   // Sentinel in the line queue that marks the end of the process output.
   public static final Object exitSignal = new Object();
   /**
    * Placed first in every argument list as the program to run.
    */
   public final String chdmanPath;

   public ChdmanRunner(String chdmanPath) {
      this.chdmanPath = chdmanPath;
   }

   /**
    * Blocks until chdman exits and then reports 100, or throws CancelledException2 on cancel and
    * IOException on a non-zero exit or a process that will not stop. When byteProgress is non-null
    * it is the only progress source, and percentages in output lines are ignored.
    */
   public static void runChdman(List args, Function1 onProgress, Function0 isCancelled, ModeResultFunction byteProgress) throws IOException, InterruptedException {
      Process process = (new ProcessBuilder(args)).start();

      try {
         // Nothing is written to the child, so its standard input is closed at once; a failure to
         // close is ignored.
         process.getOutputStream().close();
      } catch (Throwable ignored) {
      }

      Thread drainThread = new Thread(new DispatchRunnable9(process, (byte) 28));
      drainThread.setDaemon(true);
      drainThread.start();
      LinkedBlockingQueue queue = new LinkedBlockingQueue();
      Thread readerThread = new Thread(new DispatchRunnable7(process, queue, (byte) 1));
      readerThread.setDaemon(true);
      readerThread.start();
      // The last two non-blank output lines, tail1 the newest, kept to build the error message.
      String tail2 = "";
      String tail1 = "";

      try {
         pollLoop:
         while(true) {
            if ((Boolean)isCancelled.invoke()) {
               throw new CancelledException2();
            }

            while(true) {
               // While isAppRunning returns true and no cancel is requested, this loop only sleeps
               // in 100 ms steps without reading the queue; a cancel request or an interrupt
               // during the sleep lets it go on to the poll.
               if (CancellationCheck.isAppRunning()) {
                  Boolean cancelRequested = (Boolean)isCancelled.invoke();
                  if (!cancelRequested) {
                     try {
                        Thread.sleep(100L);
                        continue;
                     } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                     }
                  }
               }

               // Waits at most 200 ms, so cancellation and byte progress are rechecked even while
               // chdman prints nothing.
               Object line = queue.poll(200L, TimeUnit.MILLISECONDS);
               if (byteProgress != null) {
                  // Sampled on every pass, whether or not a line arrived; a null result reports
                  // nothing.
                  Float progressFraction = byteProgress.invoke();
                  if (progressFraction != null) {
                     onProgress.invoke(progressFraction);
                  }
               }

               if (line != null) {
                  if (line == exitSignal) {
                     // The process gets a second wait after being destroyed; only if that also
                     // fails is the run reported as killed.
                     boolean exitedCleanly = ProcessUtils.waitForExit(process);
                     if (!exitedCleanly) {
                        ProcessUtils.destroyProcess(process);
                        exitedCleanly = ProcessUtils.waitForExit(process);
                     }

                     if (!exitedCleanly) {
                        throw new IOException("chdman did not exit within 5000ms, forcibly killed");
                     }

                     int exitCode = process.exitValue();
                     if (exitCode != 0) {
                        // If the newest line is only a fatal-error line, the line before it is
                        // reported instead; for example tail2 "Error opening input file" and exit
                        // code 1 give "chdman exited with code 1: Error opening input file".
                        if (fatalErrorPattern.matches(tail1) && !StringUtils3.isBlank(tail2)) {
                           tail1 = tail2;
                        }

                        String detail;
                        if (StringUtils3.isBlank(tail1)) {
                           detail = "";
                        } else {
                           detail = ": " + tail1;
                        }

                        throw new IOException("chdman exited with code " + exitCode + detail);
                     }

                     // A final 100 tells callers the run finished even if the last printed
                     // percentage was lower.
                     Float complete = 100.0F;
                     onProgress.invoke(complete);
                     break pollLoop;
                  }

                  String line1 = (String)line;
                  if (!StringUtils3.isBlank(line1)) {
                     tail2 = tail1;
                     tail1 = line1;
                  }

                  if (byteProgress == null) {
                     // For example "Compressing, 37.1% complete" yields 37.1; lines without such a
                     // match report nothing.
                     MatchResult progressMatch = progressPattern.find(line1, 0);
                     Float progressFraction = null;
                     if (progressMatch != null) {
                        String progressString = progressMatch.getGroupValues().get(1);
                        if (progressString != null) {
                           progressFraction = StringsKt.toFloatOrNull(progressString);
                        }
                     }

                     if (progressFraction != null) {
                        onProgress.invoke(progressFraction);
                     }
                  }
               }

               continue pollLoop;
            }
         }
      } catch (Throwable e) {
         // Stop the process and its reader threads, keeping the interrupt status.
         try {
            ProcessUtils.destroyProcess(process);
         } catch (Throwable ignored) {
         }

         boolean interrupted;
         try {
            ProcessUtils.waitForExit(process);
            interrupted = false;
         } catch (InterruptedException e1) {
            interrupted = true;
         } catch (Throwable e1) {
            interrupted = false;
         }

         // Each thread is joined for at most 2 s; one still running is left behind as a daemon.
         Thread[] threads = new Thread[]{drainThread, readerThread};
         for(int i = 0; i < threads.length; ++i) {
            Thread thread = threads[i];

            try {
               thread.join(2000L);
            } catch (InterruptedException e1) {
               interrupted = true;
            } catch (Throwable e1) {
            }
         }

         // An interrupt caught during cleanup is restored on the thread rather than replacing the
         // exception being rethrown.
         if (interrupted) {
            Thread.currentThread().interrupt();
         }

         throw e;
      }

      try {
         // The same cleanup as the failure path also runs after a clean exit, here without
         // rethrowing.
         ProcessUtils.destroyProcess(process);
      } catch (Throwable ignored) {
      }

      boolean interrupted;
      try {
         ProcessUtils.waitForExit(process);
         interrupted = false;
      } catch (InterruptedException e) {
         interrupted = true;
      } catch (Throwable e) {
         interrupted = false;
      }

      Thread[] threads = new Thread[]{drainThread, readerThread};
      for(int i = 0; i < threads.length; ++i) {
         Thread thread = threads[i];

         try {
            thread.join(2000L);
         } catch (InterruptedException e) {
            interrupted = true;
         } catch (Throwable e) {
         }
      }

      if (interrupted) {
         Thread.currentThread().interrupt();
      }
   }

   /**
    * No byte-progress source is passed, so progress comes only from the percentages chdman prints.
    */
   public final void createCd(String inputPath, String outputPath, Function1 onProgress, Function0 isCancelled) throws IOException, InterruptedException {
      runChdman(ListFactory.listOf(new String[]{this.chdmanPath, "createcd", "-i", inputPath, "-o", outputPath, "-f"}), onProgress, isCancelled, null);
   }

   public final void extractCd(String inputPath, String cuePath, String binPath, long expectedBytes, Function1 onProgress, Function0 isCancelled) throws IOException, InterruptedException {
      List args = ListFactory.listOf(new String[]{this.chdmanPath, "extractcd", "-i", inputPath, "-o", cuePath, "-ob", binPath, "-f"});
      ModeResultFunction byteProgressFallback;
      // A size of zero or less falls back to parsing output lines; otherwise a ModeResultFunction
      // built from the bin file and the expected size supplies progress.
      if (expectedBytes <= 0L) {
         byteProgressFallback = null;
      } else {
         File binFile = new File(binPath);
         byteProgressFallback = new ModeResultFunction(binFile, expectedBytes, (byte) 1);
      }

      runChdman(args, onProgress, isCancelled, byteProgressFallback);
   }
}
