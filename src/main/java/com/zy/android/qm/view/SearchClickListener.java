/*
 * A new SearchParam replaces the old one before fillSearchParam fills it, so no earlier condition
 * carries over; the shared StartSearchListener.search runs the query, and its dialog is kept on
 * QmSearch.
 */
package com.zy.android.qm.view;

import android.view.View;

import com.zy.android.qm.model.SearchParam;

/**
 * 搜索 on QmSearch: searches with fresh conditions and opens QmSearchResult.
 */
final class SearchClickListener implements View.OnClickListener {

  final QmSearch search;

  SearchClickListener(QmSearch search) {
    this.search = search;
  }

  @Override
  public void onClick(View v) {
    search.searchParam = new SearchParam();
    search.fillSearchParam();
    search.progressDialog = StartSearchListener.search(search, search.searchParam,
        search.qmParam, QmSearchResult.class);
  }
}
