package config

/** What the "folder locking" notice's button captured: the activity and what to run once it is read. */
class FilterConfig(@JvmField val activity: Any, @JvmField val callback: Any)
