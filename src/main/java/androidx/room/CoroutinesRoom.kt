/*
 * Runs a Room database callable from a coroutine, calling it directly when the database is open
 * and already in a transaction, otherwise inside a dispatcher switch.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

@Suppress("DocumentExceptions")
class CoroutinesRoom {

  companion object {
    @JvmStatic
    suspend fun <R> execute(
      db: RoomDatabase,
      inTransaction: Boolean,
      callable: Callable<R>
    ): R {
      return if (db.isOpen && db.inTransaction()) {
        callable.call()
      } else {
        // A dispatcher from an enclosing TransactionElement wins over the inTransaction flag.
        val context =
          coroutineContext[TransactionElement]?.transactionDispatcher
            ?: if (inTransaction) {
              db.getTransactionDispatcher()
            } else {
              db.getQueryDispatcher()
            }
        return withContext(context) { callable.call() }
      }
    }
  }
}
