// Stand-in for CameraX (androidx.camera, a camera device, which this host does not have):
// the frame analysis use case; with no device no frame reaches the analyzer.
package androidx.camera.core

import java.util.concurrent.Executor

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    class Builder {
        fun build(): ImageAnalysis = ImageAnalysis()
    }
}
