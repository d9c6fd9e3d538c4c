package com.sankuai.meituan.model.account.observer;

import java.util.ArrayList;

/**
 * Keeps a list of login observers and sends each status change to every one of them. All access to
 * the list locks on the list itself.
 */
public class LoginObservable {
	private ArrayList<LoginObserver> mObservers;

	public LoginObservable() {
		this.mObservers = new ArrayList();
	}

	public void notifyChanged(LoginObserver.LoginStatus status) {
		synchronized (this.mObservers) {

			// Callbacks run while the lock is held. Iteration runs over a copy, so registering or
			// unregistering from inside onChanged does not affect the current pass.
			for (LoginObserver loginObserver : new ArrayList<LoginObserver>(mObservers)) {
				loginObserver.onChanged(status);
			}
		}
	}

	public void register(LoginObserver observer) {
		synchronized (this.mObservers) {
			// An observer that is already registered is skipped, so it is notified only once per
			// change.
			boolean registered = this.mObservers.contains(observer);
			if (!registered)
				this.mObservers.add(observer);
			return;
		}
	}

	public void unregister(LoginObserver observer) {
		if (observer == null)
			return;
		synchronized (this.mObservers) {
			int i = this.mObservers.indexOf(observer);
			if (-1 != i)
				this.mObservers.remove(i);
			return;
		}
	}
}
