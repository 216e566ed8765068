package core.sdk;

import android.content.Context;

public interface ViewHost {
    void init(Context context);

    ViewState getState();

    void setState(ViewState state);

    void bind(ViewState viewState);

    void show();

    void hide();
}
