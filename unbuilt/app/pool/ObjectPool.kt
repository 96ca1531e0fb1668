/*
 * Hands out reusable pool items round-robin from a slot array that grows by doubling, counts held
 * items, and resumes any waiters an item hands back on release.
 */
package app.pool

import kotlin.coroutines.resume

abstract class ObjectPool<S : PoolItem<*>> {

    private var slots: Array<S?>? = null
    private var size = 0
    private var cursor = 0

    protected abstract fun createItem(): S
    protected abstract fun createArray(size: Int): Array<S?>

    protected fun acquire(): S = synchronized(this) {
        if (slots == null) {
            slots = createArray(2)
        }
        var slots = slots!!
        // Doubling when every slot counts as held leaves null slots after copyOf, so 2 held of 2
        // grows to 4.
        if (size >= slots.size) {
            slots = slots.copyOf(slots.size * 2)
            this.slots = slots
        }
        var item: S
        do {
            item = slots[cursor] ?: createItem().also { slots[cursor] = it }
            cursor = (cursor + 1) % slots.size
        } while (!item.tryAcquire(this))
        size++
        item
    }

    protected fun release(item: S) {
        val continuations = synchronized(this) {
            size--
            if (size == 0) {
                cursor = 0
            }
            item.takeWaiters(this)
        }
        // Continuations are resumed after the lock is released.
        continuations.forEach {
            it?.resume(Unit)
        }
    }

    protected fun getSlots(): Array<S?>? {
        return slots
    }
}
