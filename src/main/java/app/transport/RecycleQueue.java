/*
 * Keeps a last-in, first-out stack of values whose nodes are reused. Removed nodes have their
 * value cleared and go onto a free list, which obtainNode takes from before it allocates a new
 * node. queueLock guards the stack and valueLock guards the free list; drainAll recycles its nodes
 * after it has released queueLock.
 */
package app.transport;

// RecycleQueue.java - Head-inserted queue whose nodes are recycled through a free list
public final class RecycleQueue<E> {

	public final Object valueLock = new Object();
	public Node<E> freeHead = null;
	public final Object queueLock = new Object();
	public Node<E> queueHead = null;

	public final Node<E> obtainNode() {
		if (freeHead == null) {
			return new Node<E>();
		}
		synchronized (valueLock) {
			final Node<E> obtain = freeHead;
			freeHead = obtain.next;
			return obtain;
		}
	}


	public final void push(E e) {
		synchronized (queueLock) {
			final Node<E> n = obtainNode();
			n.value = e;
			n.next = queueHead;
			queueHead = n;
		}
	}

	/**
	 * Replaces the head of the queue, returning the previous head, or null.
	 */
	public final E replaceHead(E e) {
		synchronized (queueLock) {
			final Node<E> head = queueHead;
			E ret = null;
			if (head != null) {
				queueHead = head.next;
				ret = head.value;
				recycleNode(head);
			}
			final Node<E> n = obtainNode();
			n.value = e;
			n.next = queueHead;
			queueHead = n;
			return ret;
		}
	}

	public final E poll() {
		synchronized (queueLock) {
			final Node<E> n = queueHead;
			if (n == null) return null;
			queueHead = n.next;
			final E value = n.value;
			recycleNode(n);
			return value;
		}
	}

	public interface Transformer<E> {
		public E apply(E a);
	}

	public final void updateHead(Transformer<E> transform) {
		synchronized (queueLock) {
			// The transform receives null when the stack is empty. A null result removes the head,
			// which does nothing on an empty stack; a non-null result is pushed onto an empty
			// stack or overwrites the head in place.
			final E newValue = transform.apply(queueHead == null ? null : queueHead.value);
			if (newValue == null) {
				poll();
			} else if (queueHead == null) {
				push(newValue);
			} else {
				queueHead.value = newValue;
			}
		}
	}

	public final void drainAll() {
		Node<E> n; {
			synchronized (queueLock) {
				// The whole chain is detached under queueLock, and its nodes are recycled after
				// the lock is released.
				n = queueHead;
				queueHead = null;
			}
		}
		while (n != null) {
			Node<E> successor = n.next;
			recycleNode(n);
			n = successor;
		}
	}


	public final void recycleNode(Node<E> node) {
		synchronized (valueLock) {
			node.next = freeHead;
			node.value = null;
			freeHead = node;
		}
	}

	public final class Node<E> {
		public E value = null;
		public Node<E> next = null;
	}

	public final boolean isEmpty()
	{
		return  queueHead == null;
	}
}
