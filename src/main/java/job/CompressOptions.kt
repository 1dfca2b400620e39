package job

/**
 * The body of a CloudConvert job: its tasks by name, each a step of package step.
 */
class CompressOptions(val tasks: Map<String, Any>)
