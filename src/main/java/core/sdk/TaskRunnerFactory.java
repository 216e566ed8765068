/*
 * Builds a TaskRunner whose execute step calls the operation's perform directly. Its prepare and
 * complete steps do nothing, and it reports itself ready at all times.
 */
package core.sdk;

public class TaskRunnerFactory {

    public static TaskRunner create() {
        return new TaskRunner() {
            @Override
            protected void prepare(Operation operation) {
            }

            @Override
            protected void execute(Operation operation) {
                operation.perform();
            }

            @Override
            protected void complete(Operation operation) {
            }

            @Override
            public boolean isReady() {
                return true;
            }
        };
    }
}
