// Small replacement for the handmark pull-to-refresh library (Android-PullToRefresh): only the members
// the app calls. The labels of the indicator shown while pulling.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setLastUpdatedLabel(CharSequence label);
}
