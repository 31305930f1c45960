package core

/** Where a task's file came from; the task keeps it beside the file. */
class FileSource
