// Stand-in for the library options interface that app.state.SettingsState implements (library).
package config;

public interface Options {
}
