/*
 * Does one of two unrelated jobs, depending on which interface method is called, reusing three
 * untyped fields for each. As a critical section it stores an event and then schedules work; as a
 * continuation it copies a finished task's outcome into a completion source. Each call casts the
 * fields, so using an instance in the wrong role throws ClassCastException.
 */
package transport.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PersistAndScheduleTask implements SynchronizationGuard.CriticalSection, Continuation {
   public final Object owner;
   public final Object context;
   public final Object payload;

   public PersistAndScheduleTask(Object owner, Object context, Object payload) {
      this.owner = owner;
      this.context = context;
      this.payload = payload;
   }

   @Override
   public Object execute() {
      DefaultScheduler scheduler = (DefaultScheduler)this.owner;
      EventStore eventStore = scheduler.eventStore;
      TransportContext transportContext = (TransportContext)this.context;
      EventInternal event = (EventInternal)this.payload;
      // The event is persisted before scheduling, so the scheduled work can find it in the store.
      eventStore.persist(transportContext, event);
      scheduler.workScheduler.schedule(transportContext, 1);
      return null;
   }

   @Override
   public Object then(Task task) {
      // On success the result is forwarded, and on failure the exception; trySet ignores a source
      // that is already complete. A cancelled task sets the flag, and cancels the token only if
      // the flag was already set.
      if (task.isSuccessful()) {
         ((TaskCompletionSource)this.owner).trySetResult(task.getResult());
      } else if (task.getException() != null) {
         ((TaskCompletionSource)this.owner).trySetException(task.getException());
      } else if (((AtomicBoolean)this.context).getAndSet(true)) {
         ((CancellationTokenSource)this.payload).cancel();
      }

      return Tasks.forResult((Object)null);
   }
}
