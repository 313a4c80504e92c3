/*
 * Declares the contract for an observer registry keyed by string tags: observers are added and
 * removed by tag, by instance, or both, and notify passes any number of arguments for a tag,
 * returning R.
 */
package midavo.car.communication;

import java.util.Set;

/**
 * 用来交互的三要素接口
 * */
public interface ObservableInterface<T, P, R> {
    /**
     * 注册观察者对象
     * */
    void registerObserver(String tag, T staticOb);

    /**
     * @param tag 可自行定义tag来管理
     */
    void removeObserver(String tag);

    void clear();

    void removeObserver(T staticOb);

    void removeObserver(String tag, T staticOb);

    /**
     * @param tag  所观察的名称
     * @param args 多个参数对象
     */
    R notify(String tag, P... args);

    Set<T> getObserver(String tag);
}
