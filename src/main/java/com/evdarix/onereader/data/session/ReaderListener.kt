/*
 * Declares callbacks that a reader session reports to its host, and every method has a default
 * body, so an implementer overrides only the events it cares about. The void methods report page,
 * article, summary, sharing, bookmark and link events. The three Boolean checks for adverts,
 * tutorials and opening an article default to true, so the reader goes ahead unless an implementer
 * returns false. ReaderSession calls onCloseButtonClickListener from its close method.
 */
package com.evdarix.onereader.data.session

import androidx.fragment.app.FragmentActivity

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener

interface ReaderListener {

  fun onMiniSummaryOpened() {}

  fun onEnrichmentClicked(box: Box) {}

  /**
   * isCalledFromArticles defaults to false, so callers that omit it are treated as not coming from
   * the article view.
   */
  fun onIssuePageRead(pageNumber : Int, isCalledFromArticles: Boolean = false) {}

  fun onIssuePageReadAfter(pageNumber : Int, isCalledFromArticles: Boolean = false) {}

  fun onIssuePagePaused(pageNumber: Int) {}

  fun onIssuePageResumed(pageNumber: Int) {}

  /**
   * Passes the article reader's display mode, text size and line spacing together as one update.
   */
  fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) {}

  fun onArticlePaused(article: IArticle) {}

  fun onArticleResumed(article: IArticle) {}

  fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState){}

  fun onIssueRead() {}

  fun onShareClicked(article: IArticle) {}

  fun onOpenIssue(articleParentIssueModel: ArticleParentIssueModel) {}

  fun externalLinkClicked(link: String) {}

  fun onTutorialOpened() {}

  fun onArticlesOpened(article: IArticle) {}

  fun onArticlesClosed(article: IArticle) {}

  fun onArticleChange(article: IArticle) {}

  fun onArticleReaderTitleOrLogoClicked(article: IArticle){}

  /**
   * ReaderSession calls this method when it is closed
   */
  fun onCloseButtonClickListener(){}

  /**
   * The flag tells whether the summary was opened from the article view.
   */
  fun onSummaryOpened(isOpenedFromArticles: Boolean){}

  /**
   * Verifier si on peut ouvrir activity L'advert
   */
  fun canOpenAdvert(): Boolean = true

  /**
   * Verifier si on peut ouvrir activity Les tuto
   */
  fun canOpenTutorials(): Boolean = true

  /**
   * Verifier si on doit ouvrir l'article ou non
   */
  fun shouldOpenArticle(oneReaderActivity: FragmentActivity, article: IArticle): Boolean = true

  /**
   * Listen article book mark button clicked
   */
  fun onArticleBookMarkClicked(article: IArticle, isFromArticleView: Boolean = true, bookmarkListener: BaseListener<Boolean>){}
}
