/*
 * Declares the events tab's callbacks and calls. loadEvents answers through onEventsLoaded, and
 * applyEvent through onApplyResult. updateLikes has no callback of its own here: a refused like
 * reaches failed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;

import java.util.List;

/**
 * The events tab: events with paging, liking them, and applying to one.
 */
public interface EventContract {

    /** Each screen overrides the answers it shows. */
    interface EventView extends BaseView {

        /** loadEvents: a page of events (otherwise failed). */
        default void onEventsLoaded(List<EventListBean.resultList> events) {}

        /** applyEvent: whatever the server answered, "报名成功" when the places are taken. */
        default void onApplyResult(int code, String message) {}
    }

    /**
     * applyEvent passes the server's code and message to onApplyResult unchanged, so the screen
     * decides from them.
     */
    interface EventPresenter extends BasePresenter {

        /**
         * token is the session token; the page reaches onEventsLoaded.
         */
        void loadEvents(String token, int start, int count);

        /** likesStatus 1 likes the event, 0 takes the like back; a refusal fails. */
        void updateLikes(String token, String actNumber, int likesStatus);

        /** num: how many people come; the logged-in user applies. */
        void applyEvent(String phone, String name, String num, String actNumber);
    }
}
