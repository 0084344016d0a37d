// Stand-in for the ad engine's request body (engine.app.rest.request.DataRequest), part of the
// maker's ad service.
package engine.app.rest.request

class DataRequest
