/*
 * Sends the event list, like and sign-up calls and answers the event screen.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.EventContract;

/**
 * The event calls of {@link EventContract}.
 */
public class EventPresenterImpl extends BasePresenterImpl<EventContract.EventView> implements EventContract.EventPresenter {

    public EventPresenterImpl(EventContract.EventView view) {
        super(view);
    }

    @Override
    public void loadEvents(String token, int start, int count) {
        requestOk(api().loadEvents(token, start, count), bean -> view.onEventsLoaded(bean.getResultList()));
    }

    @Override
    public void updateLikes(String token, String actNumber, int likesStatus) {
        // A success answer is dropped, but a refusal or a network error still reaches failed.
        requestOk(api().updateLikes(token, actNumber, likesStatus), resp -> { });
    }

    @Override
    public void applyEvent(String phone, String name, String num, String actNumber) {
        // Uses request and hands the raw code and message on, so the screen decides what 1000 or
        // any other code means.
        request(api().applyEvent(phone, name, num, actNumber), resp -> view.onApplyResult(resp.getCode(), resp.getMessage()));
    }
}
