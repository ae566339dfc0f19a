// Stand-in for the Anko layout DSL fork: the error its DSL raises.
package org.jetbrains.kuaikan.anko

class AnkoException(message: String = "") : RuntimeException(message)
