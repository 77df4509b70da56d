// Stand-in for a library Callable-like task whose result completes a Task (library).
package service;

public interface ResultTask {
    Object compute() throws Exception;
}
