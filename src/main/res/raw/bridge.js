// Page side of the app bridge, injected at document start on app pages.
// Requests go to the app as {action, payload, id} through the LorlaRoNative object;
// each gets one reply {id, ok, result} or {id, ok: false, code, error}.
// Events from the app arrive as {event, data}.
(function () {
  'use strict';
  var bridge = window.LorlaRoNative;
  if (!bridge || window.AppShell) return;
  var info = __APPSHELL_INFO__;
  var pending = {};
  var listeners = {};
  var seq = 0;

  function call(action, payload) {
    return new Promise(function (resolve, reject) {
      var id = 'm' + (++seq) + '-' + Date.now().toString(36);
      pending[id] = { resolve: resolve, reject: reject };
      try {
        bridge.postMessage(JSON.stringify({ action: action, payload: payload || {}, id: id }));
      } catch (e) {
        delete pending[id];
        reject(e);
      }
    });
  }

  function on(name, fn) {
    (listeners[name] = listeners[name] || []).push(fn);
    return function () { off(name, fn); };
  }

  function off(name, fn) {
    var list = listeners[name] || [];
    var i = list.indexOf(fn);
    if (i >= 0) list.splice(i, 1);
  }

  bridge.addEventListener('message', function (event) {
    var msg;
    try { msg = JSON.parse(event.data); } catch (e) { return; }
    if (!msg) return;
    if (msg.id != null && pending[msg.id]) {
      var p = pending[msg.id];
      delete pending[msg.id];
      if (msg.ok) {
        p.resolve(msg.result);
      } else {
        var err = new Error(msg.error || 'failed');
        err.code = msg.code;
        p.reject(err);
      }
    } else if (msg.event) {
      if (msg.event === 'motion' && msg.data) info.reducedMotion = !!msg.data.reducedMotion;
      (listeners[msg.event] || []).slice().forEach(function (fn) {
        try { fn(msg.data); } catch (e) { setTimeout(function () { throw e; }); }
      });
    }
  });

  window.AppShell = Object.freeze({
    info: info,
    call: call,
    on: on,
    off: off,
    print: function () { return call('print'); },
    share: function (data) { return call('share', data); },
    scanQr: function () { return call('scanQr'); },
    enablePush: function () { return call('push.enable'); },
    disablePush: function () { return call('push.disable'); },
    setAppLock: function (enabled) { return call('appLock.set', { enabled: !!enabled }); },
    openSettings: function () { return call('openSettings'); },
    openExternal: function (url) { return call('openExternal', { url: String(url) }); }
  });
  window.dispatchEvent(new Event('appshell:ready'));
})();
