/*
 * Answers each request at once by handing the consumer an InfoResult wrapping InfoDefaults.EMPTY;
 * release does nothing.
 */
package unnamed;

import android.content.Context;

public class DefaultMagnifierFactory implements InfoSource {

   @Override
   public void request(Context context, RequestOptions options, ResultConsumer consumer) {
      consumer.accept(new InfoResult(InfoDefaults.EMPTY));
   }

   @Override
   public void release(ResultConsumer inspector) {
   }
}
