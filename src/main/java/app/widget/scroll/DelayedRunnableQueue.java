/*
 * Tracks runnables posted to a Handler so that they can later be cancelled by passing the original
 * runnable. Each post wraps the runnable in a QueueNode linked right after the sentinel head
 * taskList, and the Handler is given that node's RemovableTask. When the task runs it unlinks its
 * node and then runs the runnable. cancel finds the node by identity, unlinks it and removes the
 * task from the Handler. Every list change goes through one lock shared by all the nodes.
 */
package app.widget.scroll;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedRunnableQueue {
    public final CallbackHandler handler;
    public final QueueNode taskList;
    public Lock lock;

    public DelayedRunnableQueue() {
        this.lock = new ReentrantLock();
        this.taskList = new QueueNode(lock, null);
        // The no-arg Handler constructor binds to the calling thread's Looper, so the queue must
        // be created on a thread that has one, and every task runs on that thread.
        this.handler = new CallbackHandler();
    }

    public final boolean post(Runnable runnable) {
        return this.handler.post(wrap(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.handler.postDelayed(wrap(runnable), delayMillis);
    }

    public final void cancel(Runnable runnable) {
        RemovableTask task = taskList.removeTask(runnable);
        if (task != null) {
            this.handler.removeCallbacks(task);
        }
    }

    public final RemovableTask wrap(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        QueueNode node = new QueueNode(this.lock, runnable);
        taskList.append(node);
        return node.task;
    }


    public static class QueueNode {
        public final Runnable runnable;
        public final RemovableTask task;
        public Lock lock;
        public QueueNode previous;
        public QueueNode next;

        public QueueNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // create a removable task
            this.task = new RemovableTask(
                    new WeakReference<Runnable>(runnable),
                    new WeakReference<QueueNode>(this));
        }

        /**
         * Inserts queueNode directly after this node. With head -> A, appending B gives head -> B
         * -> A, so the newest task sits nearest the head.
         */
        public void append(QueueNode queueNode) {
            lock.lock();
            try {
                if (next != null) {
                    next.previous = queueNode;
                }

                queueNode.next = next;

                next = queueNode;
                queueNode.previous = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * 从队列中移除自己
         */
        public RemovableTask unlink() {
            lock.lock();
            try {
                if (previous != null) previous.next = next;
                if (next != null) next.previous = previous;
                // release
                previous = next = null;
            } finally {
                lock.unlock();
            }
            return this.task;
        }

        /**
         * 从链表中移除传入的runnable对应的节点
         * @return 被移除节点的任务，不在链表中时返回null
         */
        public RemovableTask removeTask(Runnable runnable) {
            // unlink takes this same lock again while it is held here; that works only because the
            // queue supplies a ReentrantLock.
            lock.lock();
            try {
                QueueNode node = this.next;
                while (node != null) {
                    // The match is by identity and the walk starts at the head. If the same
                    // runnable was posted twice, the most recently posted copy is removed first
                    // and the other stays scheduled.
                    if (node.runnable == runnable) {
                        return node.unlink();
                    }
                    node = node.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 可移除任务
     */
    public static class RemovableTask implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<QueueNode> ownerRef;

        public RemovableTask(WeakReference<Runnable> runnableRef, WeakReference<QueueNode> ownerRef) {
            this.runnableRef = runnableRef;
            this.ownerRef = ownerRef;
        }

        @Override
        public void run() {
            // get the run able
            Runnable runnable = runnableRef.get();
            // get owner
            QueueNode owner = ownerRef.get();
            // 从队列中删除自己
            if (owner != null) owner.unlink();
            // 执行自身
            if (runnable != null) runnable.run();
        }
    }

    /**
     * 持有callback的引用，是为了回调
     */
    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef= null;

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) return;
            Callback callback = callbackRef.get();
            if (callback==null)return;
            callback.handleMessage(msg);
        }
    }
}
