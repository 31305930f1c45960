// Stand-in for the UID2 identity SDK's client settings (renamed, not served); the app's client only keeps them.
package api.settings

class ApiSettings
