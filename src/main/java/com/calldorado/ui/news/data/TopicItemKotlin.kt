package com.calldorado.ui.news.data

/**
 * Plain holder rather than a data class, so equality compares references.
 */
class TopicItemKotlin constructor(topicId: String, topicName: String) {
    val topicId = topicId
    val topicName = topicName

    /** The topic's news, filled when the topic is loaded with its items (NewsRepositoryKotlin). */
    var newsItems: List<NewsItemKotlin>? = null

}
