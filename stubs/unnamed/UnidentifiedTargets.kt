// Stand-ins for library classes that TaskRunnable runs but that could not be identified: an update queued
// for processing, a scheduled piece of work, and a holder of a side sheet's behaviour.
package unnamed

abstract class QueuedUpdate {
    abstract fun process()

    companion object {
        @JvmStatic fun process(update: QueuedUpdate) = update.process()
    }
}

abstract class ScheduledWork {
    abstract fun execute()

    companion object {
        @JvmStatic fun execute(work: ScheduledWork) = work.execute()
    }
}

class BehaviorHolder(@JvmField val behavior: Any?)
