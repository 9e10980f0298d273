/*
 * Lets a caller wait on a CountDownLatch until a task reports success, error or cancellation. Each
 * mode builds a latch with count one, and every callback counts it down the same way, so the first
 * of them releases waiters and any later call leaves the count at zero.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements SuccessListener, ErrorCallback, CancelListener {
   public final CountDownLatch latch;
   public final int mode;

   public LatchCallback(int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.latch = new CountDownLatch(1);
            return;
         default:
            this.latch = new CountDownLatch(1);
            return;
      }
   }

   @Override
   public void onCancel() {
      switch (this.mode) {
         case 0:
            this.latch.countDown();
            break;
         default:
            this.latch.countDown();
      }
   }

   @Override
   public void onSuccess(Object result) {
      switch (this.mode) {
         case 0:
            this.latch.countDown();
            break;
         default:
            this.latch.countDown();
      }
   }

   @Override
   public void onError(Exception e) {
      switch (this.mode) {
         case 0:
            this.latch.countDown();
            break;
         default:
            this.latch.countDown();
      }
   }
}
