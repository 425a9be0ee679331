package com.tq.app.libs.task;

/**
 * Stand-in for the maker's library: a described task whose run is execute().
 */
public abstract class BaseTask implements Runnable {
    private final String description;

    public BaseTask(String description) {
        this.description = description;
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
