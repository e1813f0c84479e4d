package holder

/** What the "folder locking" notice's button captured: the activity and what to run once it is read. */
class FolderLockingNoticeHolder(@JvmField val activity: Any, @JvmField val callback: Any)
