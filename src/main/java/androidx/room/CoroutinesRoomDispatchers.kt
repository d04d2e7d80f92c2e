/*
 * Connects Room's coroutine code to its executors: the query and transaction executors are wrapped
 * as coroutine dispatchers, and TransactionElement carries the dispatcher of a transaction's
 * thread inside a coroutine context.
 */
package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** Marks a coroutine context that runs inside a transaction, with the dispatcher of its thread. */
internal class TransactionElement(val transactionDispatcher: ContinuationInterceptor) : CoroutineContext.Element {
    /**
     * The companion object is the key, so context[TransactionElement] finds this element.
     */
    companion object Key : CoroutineContext.Key<TransactionElement>

    override val key: CoroutineContext.Key<TransactionElement> get() = Key
}

/** The database's query executor as a dispatcher, for calls outside a transaction. */
internal fun RoomDatabase.getQueryDispatcher(): CoroutineDispatcher = queryExecutor.asCoroutineDispatcher()

/** The database's transaction executor as a dispatcher. */
internal fun RoomDatabase.getTransactionDispatcher(): CoroutineDispatcher = transactionExecutor.asCoroutineDispatcher()
