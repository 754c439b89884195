/*
 * detach is the one method an implementation writes. detachView and destroy only forward to it, so
 * all three behave alike.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

/**
 * A presenter lets go of its screen when the screen goes away: answers still on their way are
 * dropped. The screens call this detach, detachView or destroy.
 */
public interface BasePresenter {

    void detach();

    default void detachView() { detach(); }

    default void destroy() { detach(); }
}
