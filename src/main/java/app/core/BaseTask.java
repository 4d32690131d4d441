/*
 * Abstract base for tasks over objects of type T. Subclasses decide through accept whether an
 * object belongs to the task and handle it in process, onFailure, onResult and reset, while the
 * base keeps an atomic counter and a listener.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务基类
 *
 * @param <T> 子类设定泛型
 */
public abstract class BaseTask<T> {
    /**
     * 计数器
     */
    private AtomicInteger counter = new AtomicInteger();
    /**
     * 任务监听器
     */
    public TaskListener listener;

    /**
     * 取计数值
     */
    public int getCounter() {
        return counter.get();
    }

    /**
     * 重置任务
     */
    public abstract void reset();

    /**
     * 判断参数（T）是否被此任务接受
     *
     * @param object 受任务监听的对象
     * @return true:接受，false:不接受
     */
    public abstract boolean accept(T object);

    /**
     * 任务成功
     *
     * @param object 成功后的对象
     */
    public abstract void process(T object);

    /**
     * 任务失败处理
     *
     * @param object 失败对象
     */
    public abstract void onFailure(T object);

    /**
     * 任务结果
     *
     * @param t result
     */
    public abstract void onResult(T t);

    /**
     * 原子操作，设置计数值
     *
     * @param number 计数值
     */
    public final void setCounter(int number) {
        // getAndSet stores the value atomically and the previous value is discarded.
        counter.getAndSet(number);
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
}
