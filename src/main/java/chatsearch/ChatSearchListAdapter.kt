/*
 * Declares a class whose constructor takes a page size and which has no body.
 */
package chatsearch

class ChatSearchListAdapter(pageSize: Int)
