package app.remit.callback;

import app.listener.ResultListener;

/** ApiConfig.callback: a ResultListener under the name of its slot. */
public interface SessionCallback extends ResultListener {
}
