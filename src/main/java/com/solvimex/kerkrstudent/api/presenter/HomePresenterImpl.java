/*
 * Runs the home screen's network calls and turns each answer into the HomeView slot calls. The
 * version answer is split into update-found or nothing-new. The advert image is streamed to a
 * temporary file beside its target and then renamed into place. Only after that rename succeeds is
 * advertiseDownloaded called.
 */
package com.solvimex.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.BasePresenterImpl;
import com.solvimex.kerkrstudent.api.contract.HomeContract;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The home calls of {@link HomeContract}, for the home and settings screens.
 */
public class HomePresenterImpl extends BasePresenterImpl<HomeContract.HomeView>
        implements HomeContract.HomePresenter {

    public HomePresenterImpl(HomeContract.HomeView view) {
        super(view);
    }

    @Override
    public void loadVersion(int clientType, int versionCode) {
        requestOk(api().loadVersion(clientType, versionCode), bean -> {
            view.versionLoaded(bean);
            if (view == null) return;
            // Example: asked with versionCode 40, an answer of 41 calls updateFound, while 40 or
            // the server's 0 goes to onDataEmpty.
            if (bean.getVersionCode() > versionCode) {
                view.updateFound(bean);
            } else {
                view.onDataEmpty();
            }
        });
    }

    @Override
    public void loadOnceMessage(String user, int type) {
        request(api().loadOnceMessage(user, type), bean -> view.onceMessageLoaded(bean));
    }

    @Override
    public void downloadAdvertise(String image, String path, int id) {
        // The copy runs inside map, so a failed copy or rename fails the request and the view
        // never hears advertiseDownloaded.
        request(api().download(image).map(body -> {
            // Written beside the target first, so a broken download leaves no half image there.
            File target = new File(path);
            File part = new File(path + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
                // bytes is written as read.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // fail the request.
            if (!part.renameTo(target)) throw new IOException("cannot save " + path);
            return new AdvertiseBean(id);
        }), bean -> view.advertiseDownloaded(bean));
    }
}
