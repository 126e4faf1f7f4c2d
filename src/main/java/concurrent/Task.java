package concurrent;

/** A piece of work run once on its own background thread: {@link #execute()} calls {@link #call()} there. */
public abstract class Task<V> {
    public abstract V call() throws Exception;

    public void execute() {
        new Thread(() -> {
            try {
                call();
            } catch (Exception e) {
                app.util.LogUtils.e("Task", e);
            }
        }, "Task").start();
    }
}
