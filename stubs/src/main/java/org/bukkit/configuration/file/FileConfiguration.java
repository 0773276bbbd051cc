// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public abstract class FileConfiguration {
	Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object get(String path) {
		Object o = values;
		for(String key : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o == null && defaults != null ? defaults.get(path) : o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public boolean getBoolean(String path) {
		// Here and in getInt, a present value of the wrong type gives false or 0; Bukkit falls
		// back to the default's value.
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Stores a null value under the key; Bukkit removes the key instead.
	 */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = values;
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(m.get(keys[i]) instanceof Map)) {
				m.put(keys[i], new LinkedHashMap<>());
			}
			m = (Map<String, Object>) m.get(keys[i]);
		}
		m.put(keys[keys.length - 1], value);
	}

	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for(Map.Entry<String, Object> e : from.entrySet()) {
			if(e.getValue() instanceof Map) {
				if(!(to.get(e.getKey()) instanceof Map)) {
					to.put(e.getKey(), new LinkedHashMap<>());
				}
				copy((Map<String, Object>) e.getValue(), (Map<String, Object>) to.get(e.getKey()));
			} else {
				to.put(e.getKey(), e.getValue());
			}
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		if(options.copyDefaults && defaults != null) {
			copy(defaults.values, out);
		}
		copy(values, out);
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(o).dump(out, w);
		}
	}
}
