/*
 * Runs one scheduled task inside a background task and hands its result to a collector. A task
 * that throws becomes a TaskResult carrying the error and 2, and the result is queued only while
 * the collector's task set still holds the task.
 */
package unnamed;

public final class ResultCapturingTask extends BackgroundTask {
   public final ScheduledTask task;
   public final TaskCollector collector;

   public ResultCapturingTask(String name, ScheduledTask task, TaskCollector collector) {
      super(name);
      this.task = task;
      this.collector = collector;
   }

   @Override
   public final long execute() {
      try {
         ScheduledTask task = this.task;
         TaskResult result;
         try {
            result = task.runTask();
         } catch (Throwable error) {
            result = new TaskResult(task, error, 2);
         }

         TaskCollector collector = this.collector;
         if (collector.taskSet.contains(task)) {
            collector.results.put(result);
         }

         // Returns -1 after every run.
         return -1L;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
