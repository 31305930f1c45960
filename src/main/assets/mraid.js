// Plain MRAID bridge for the RTB banner's web view. The app pushes state with the set*/fire*
// calls below; the creative's commands go to the app as mraid://<command>?<params> navigations.
(function () {
  var listeners = {};
  var props = {
    state: 'loading', placementType: '', viewable: false,
    screenSize: { width: 0, height: 0 }, maxSize: { width: 0, height: 0 },
    defaultPosition: { x: 0, y: 0, width: 0, height: 0 }, currentPosition: { x: 0, y: 0, width: 0, height: 0 },
    expandProperties: { width: -1, height: -1, useCustomClose: false, isModal: true },
    orientationProperties: { allowOrientationChange: true, forceOrientation: 'none' },
    resizeProperties: {}, supports: {}, appId: '', sdkVersion: '', ifa: '', limitAdTracking: 0
  };

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args); });
  }

  function call(command, params) {
    var query = [];
    for (var k in params || {}) {
      if (params[k] !== undefined && params[k] !== null) {
        query.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k]));
      }
    }
    window.location.href = 'mraid://' + command + (query.length ? '?' + query.join('&') : '');
  }

  var mraid = window.mraid = {
    SUPPORTED_FEATURES: { SMS: 'sms', TEL: 'tel', CALENDAR: 'calendar', STOREPICTURE: 'storePicture', INLINEVIDEO: 'inlineVideo' },
    getVersion: function () { return '3.0'; },
    addEventListener: function (e, l) { (listeners[e] = listeners[e] || []).push(l); },
    removeEventListener: function (e, l) {
      listeners[e] = (listeners[e] || []).filter(function (x) { return l && x !== l; });
    },
    getState: function () { return props.state; },
    getPlacementType: function () { return props.placementType; },
    isViewable: function () { return props.viewable; },
    getScreenSize: function () { return props.screenSize; },
    getMaxSize: function () { return props.maxSize; },
    getDefaultPosition: function () { return props.defaultPosition; },
    getCurrentPosition: function () { return props.currentPosition; },
    getExpandProperties: function () { return props.expandProperties; },
    setExpandProperties: function (p) { props.expandProperties = p; },
    getOrientationProperties: function () { return props.orientationProperties; },
    setOrientationProperties: function (p) { props.orientationProperties = p; call('setOrientationProperties', p); },
    getResizeProperties: function () { return props.resizeProperties; },
    setResizeProperties: function (p) { props.resizeProperties = p; call('setResizeProperties', p); },
    supports: function (f) { return !!props.supports[f]; },
    open: function (url) { call('open', { url: url }); },
    expand: function (url) { call('expand', { url: url }); },
    resize: function () { call('resize'); },
    close: function () { call('close'); },
    playVideo: function (url) { call('playVideo', { url: url }); },
    storePicture: function (url) { call('storePicture', { url: url }); },
    createCalendarEvent: function (e) { call('createCalendarEvent', { eventJSON: JSON.stringify(e) }); },

    // Called by the app.
    setPlacementType: function (t) { props.placementType = t; },
    setScreenSize: function (w, h) { props.screenSize = { width: w, height: h }; },
    setMaxSize: function (w, h) { props.maxSize = { width: w, height: h }; },
    setDefaultPosition: function (x, y, w, h) { props.defaultPosition = { x: x, y: y, width: w, height: h }; },
    setCurrentPosition: function (x, y, w, h) {
      props.currentPosition = { x: x, y: y, width: w, height: h };
      fire('sizeChange', [w, h]);
    },
    setSupports: function (f, on) { props.supports[f] = on; },
    setAppId: function (id) { props.appId = id; },
    setSdkVersion: function (v) { props.sdkVersion = v; },
    setIfa: function (ifa) { props.ifa = ifa; },
    setLimitAdTracking: function (v) { props.limitAdTracking = v; },
    fireReadyEvent: function () { fire('ready', []); },
    fireStateChangeEvent: function (s) { props.state = s; fire('stateChange', [s]); },
    fireViewableChangeEvent: function (v) { props.viewable = v; fire('viewableChange', [v]); },
    fireExposureChangeEvent: function (p, rect, occlusion) { fire('exposureChange', [p, rect, occlusion]); },
    fireErrorEvent: function (message, action) { fire('error', [message, action]); }
  };
})();
