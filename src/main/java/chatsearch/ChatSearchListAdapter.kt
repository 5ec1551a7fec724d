package chatsearch

class ChatSearchListAdapter(private val pageSize: Int)
