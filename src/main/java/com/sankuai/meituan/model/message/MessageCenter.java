/*
 * Keeps two lists of registered observers, one for content changes and one for status changes,
 * each guarded by synchronizing on its own list. Registering adds a node that pairs an observer
 * with a URI and a flag, and unregistering removes every node holding that observer. Notifying
 * walks the matching list and dispatches to each node whose URI matches the changed one under
 * needNotify's authority and path-segment rules.
 */
package com.sankuai.meituan.model.message;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心，提供观察者登记，通知的功能
 */
public class MessageCenter {

	/**
	 * Registering the same observer twice keeps two separate nodes, so it is notified once per
	 * node.
	 */
	private final List<ContentObserverNode> contentObserverNodes = new ArrayList<ContentObserverNode>();

	private final List<StatusObserverNode> statusObserverNodes = new ArrayList<StatusObserverNode>();

	/**
	 * 登记ContentObserver
	 * 
	 * @param uriToBeNotified
	 *            观察的uri
	 * @param notifyForDescendents
	 *            ContentObserver监听其所观察的uri的子uri
	 * @param observer
	 *            一个监听器
	 */
	public void registerContentObserver(Uri uriToBeNotified, boolean notifyForDescendents,
			ContentObserver observer) {
		synchronized (contentObserverNodes) {
			ContentObserverNode observerNode = new ContentObserverNode();
			observerNode.observer = observer;
			observerNode.uri = uriToBeNotified;
			observerNode.notifyForDescendents = notifyForDescendents;

			contentObserverNodes.add(observerNode);
		}
	}

	/**
	 * 取消登记ContentObserver
	 * 
	 * @param observer
	 *            将被反登记的监听器
	 */
	public void unregisterContentObserver(ContentObserver observer) {
		synchronized (contentObserverNodes) {
			// Decrementing i and n after a removal keeps the index on the element that shifted
			// into slot i, so adjacent matching nodes are all removed.
			for (int i = 0, n = contentObserverNodes.size(); i < n; i++) {
				ContentObserverNode observerNode = contentObserverNodes.get(i);
				if (observerNode.observer == observer) {
					contentObserverNodes.remove(i);
					i--;
					n--;
				}
			}
		}
	}

	/**
	 * 消息的通知方，通知所有的观察者（ContentObserver）uri发生了变化
	 * 
	 * @param changedUri
	 *            发生变化的目标
	 * @param selfChangeObserver
	 *            引发这次变化的观察者
	 */
	public void notifyChange(final Uri changedUri, final ContentObserver selfChangeObserver) {
		synchronized (contentObserverNodes) {
			for (ContentObserverNode observerNode : contentObserverNodes) {
				// The observer that caused the change is skipped unless it opts into self
				// notifications; if it does, it receives true as the self-change flag.
				if (selfChangeObserver == observerNode.observer
						&& !observerNode.observer.deliverSelfNotifications()) {
					continue;
				}
				if (needNotify(changedUri, observerNode.uri, observerNode.notifyForDescendents)) {
					observerNode.observer.dispatchChange(
							observerNode.observer == selfChangeObserver, changedUri);
				}
			}
		}
	}

	public void registerStatusObserver(Uri uriToBeNotified, boolean recieveProgressUpdate,
			StatusObserver observer) {
		synchronized (statusObserverNodes) {
			StatusObserverNode observerNode = new StatusObserverNode();
			observerNode.observer = observer;
			observerNode.requireProgressUpdate = recieveProgressUpdate;
			observerNode.uri = uriToBeNotified;
			statusObserverNodes.add(observerNode);
		}
	}

	public void unregisterStatusObserver(StatusObserver observer) {
		synchronized (statusObserverNodes) {
			for (int i = 0, n = statusObserverNodes.size(); i < n; i++) {
				StatusObserverNode observerNode = statusObserverNodes.get(i);
				if (observerNode.observer == observer) {
					statusObserverNodes.remove(i);
					i--;
					n--;
				}
			}
		}
	}

	public void notifyStatusChange(Uri changedUri, StatusObserver.StatusChangeEvent statusChangeEvent) {
		synchronized (statusObserverNodes) {
			// Iterating over a copy lets an observer dispatched on this thread register or
			// unregister during the loop. PROGRESS events reach only nodes that asked for progress
			// updates, and status matching never includes descendant URIs.
			for (StatusObserverNode observerNode : new ArrayList<StatusObserverNode>(statusObserverNodes)) {
				if (statusChangeEvent.type == StatusObserver.StatusChangeType.PROGRESS
						&& !observerNode.requireProgressUpdate) {
					continue;
				}
				if (needNotify(changedUri, observerNode.uri, false)) {
					observerNode.observer.dispatchStatusChange(changedUri, statusChangeEvent);
				}
			}
		}
	}

	public static boolean needNotify(Uri notifiedUri, Uri observedUri,
			boolean notifyForDescendents) {
		// Authorities must be equal before any paths are compared.
		if (!notifiedUri.getAuthority().equals(observedUri.getAuthority())) {
			return false;
		}
		int notifiedUriLength = notifiedUri.getPathSegments().size();
		int observedUriLength = observedUri.getPathSegments().size();
		// Because && binds tighter than ||, equal lengths are always compared, and a longer
		// notified path is compared only when descendants are requested. For example, observed
		// /a/b and notified /a/b/c match with descendants on, since both leading segments agree,
		// and fail with descendants off.
		if (notifyForDescendents && notifiedUriLength > observedUriLength
				|| observedUriLength == notifiedUriLength) {
			int i = 0;
			while (i < observedUriLength
					&& notifiedUri.getPathSegments().get(i)
							.equals(observedUri.getPathSegments().get(i))) {
				i++;
			}
			return i == observedUriLength;
		} else {
			return false;
		}
	}

	private static class ContentObserverNode {

		Uri uri;
		ContentObserver observer;
		boolean notifyForDescendents;

	}

	private static class StatusObserverNode {

		Uri uri;
		StatusObserver observer;
		boolean requireProgressUpdate;

	}

	/**
	 * Starts URIs with the content scheme and one fixed authority, and needNotify only matches
	 * URIs whose authorities are equal.
	 */
	public static Uri.Builder getBaseUriBuilder() {
		return new Uri.Builder().scheme("content")
				.authority("hotel.meituan.com");
	}

}
