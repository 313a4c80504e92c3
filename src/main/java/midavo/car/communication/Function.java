package midavo.car.communication;

/**
 * 用来实现函数式
 */
public interface Function<Result, Param> {
    /**
     * 带返回结果的函数式
     * 接收任意个参数并返回一个结果
     */
    Result function(Param... params);
}
