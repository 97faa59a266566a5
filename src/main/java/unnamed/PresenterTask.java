/*
 * Runs one of three static MRAIDPresenter methods on the held presenter, chosen by tag: 0 and 1
 * pick the first two, and any other tag picks the third.
 */
package unnamed;

import com.vungle.ads.internal.presenter.MRAIDPresenter;

public final class PresenterTask implements Runnable {
    public final int tag;
    public final MRAIDPresenter presenter;

    public PresenterTask(MRAIDPresenter presenter, int tag) {
        this.tag = tag;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                MRAIDPresenter.a(this.presenter);
                return;
            case 1:
                MRAIDPresenter.b(this.presenter);
                return;
            default:
                MRAIDPresenter.c(this.presenter);
                return;
        }
    }
}
