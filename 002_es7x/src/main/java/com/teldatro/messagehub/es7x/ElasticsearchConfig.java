/*
 * Wires the Spring beans for Elasticsearch access: a properties holder, a Jackson-backed
 * JSONAccessor named ES_JSONAccessor, a RestHighLevelClient, an ElasticsearchOperations
 * implementation and two alias managers. The properties bean gives the client bean its host list
 * and login. Both manager beans are built on the same ElasticsearchOperations bean and the same
 * injected list of AliasIndexRefreshListener beans. The mapper fixes the stored date and time
 * formats: date-times as epoch milliseconds, dates as yyyy-MM-dd and times as HH:mm:ss.
 */
package com.teldatro.messagehub.es7x;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalTimeSerializer;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.es7x.ElasticsearchManager.AliasIndexRefreshListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestClientBuilder.HttpClientConfigCallback;
import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class ElasticsearchConfig {

	@Bean
	public ElasticsearchProperties elasticsearchProperties() {
		return new ElasticsearchProperties();
	}

	/**
	 * Registered under an explicit name so callers can pick it by qualifier; the mapper is built
	 * once here and captured by the anonymous accessor, so every call shares one configured
	 * ObjectMapper.
	 */
	@Bean("ES_JSONAccessor")
	public JSONAccessor esJSONAccessor() {
		final ObjectMapper objectMapper = new ObjectMapper();
		final JavaTimeModule javaTimeModule = new JavaTimeModule();
		// Date-times are written as a JSON number of epoch milliseconds, reading the local value
		// in the offset Util.GMT_08, so one wall-clock time always gives one number whatever the
		// JVM default zone is.
		javaTimeModule.addSerializer(LocalDateTime.class, new JsonSerializer<>() {
			@Override
			public void serialize(final LocalDateTime value, final JsonGenerator gen, final SerializerProvider serializers) throws IOException {
				gen.writeNumber(value.toInstant(Util.GMT_08).toEpochMilli());
			}
		});
		javaTimeModule.addSerializer(LocalDate.class, new LocalDateSerializer(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
		javaTimeModule.addSerializer(LocalTime.class, new LocalTimeSerializer(DateTimeFormatter.ofPattern("HH:mm:ss")));
		// Reads the token with getLongValue, so a stored date-time must be a JSON number; a quoted
		// string fails to parse. The conversion back to a LocalDateTime is left to Util.dateTime.
		javaTimeModule.addDeserializer(LocalDateTime.class, new JsonDeserializer<LocalDateTime>() {
			@Override
			public LocalDateTime deserialize(final JsonParser parser, final DeserializationContext ctxt) throws IOException, JacksonException {
				return Util.dateTime(parser.getLongValue());
			}
		});
		javaTimeModule.addDeserializer(LocalDate.class, new LocalDateDeserializer(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
		javaTimeModule.addDeserializer(LocalTime.class, new LocalTimeDeserializer(DateTimeFormatter.ofPattern("HH:mm:ss")));

		objectMapper.registerModule(javaTimeModule).registerModule(new ParameterNamesModule());
		// Fields in a stored document with no matching property are skipped instead of failing the
		// read, so documents with extra fields still map onto narrower classes.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return new JSONAccessor() {
			@Override
			public String format(final Object object) {
				try {
					return objectMapper.writeValueAsString(object);
				} catch (final JsonProcessingException e) {
					throw Util.convert2RuntimeException(e);
				}
			}

			@Override
			public <T> T read(final String text, final Class<T> type) {
				try {
					// The text is turned into UTF-8 bytes before parsing; a checked IOException
					// comes back as the unchecked exception from Util.convert2RuntimeException, so
					// callers need no throws clause.
					return objectMapper.readValue(text.getBytes(StandardCharsets.UTF_8), type);
				} catch (final IOException e) {
					throw Util.convert2RuntimeException(e);
				}
			}

			public <T> T read(final String text, final JSONAccessor.TypeReference<T> typeReference) {
				try {
					// Jackson's TypeReference normally takes its type from the subclass's generic
					// signature, which here would only show the type variable T; overriding
					// getType hands Jackson the Type returned by the caller's typeReference
					// instead.
					return objectMapper.readValue(text.getBytes(StandardCharsets.UTF_8), new com.fasterxml.jackson.core.type.TypeReference<T>() {
						@Override
						public Type getType() {
							return typeReference.getType();
						}
					});
				} catch (final IOException e) {
					throw Util.convert2RuntimeException(e);
				}
			}

			@Override
			public Map read(final String text) {
				// Reads into a raw Map, so nested objects come back as Jackson's default map and
				// list types.
				return read(text, Map.class);
			}
		};
	}

	@Bean
	public RestHighLevelClient elasticsearchClient(final ElasticsearchProperties elasticsearchProperties) {
		final List<String> uris = elasticsearchProperties.getUris();
		// Each URI must be host:port; for example "es1:9200" splits into host es1 and port 9200. A
		// value with no colon throws ArrayIndexOutOfBoundsException, a non-numeric port throws
		// NumberFormatException, and text after a second colon is ignored.
		final HttpHost[] httpHosts = uris.stream().map(uri -> new HttpHost(uri.split(":")[0], Integer.parseInt(uri.split(":")[1])))
				.toList().toArray(new HttpHost[0]);
		final RestClientBuilder restClientBuilder = RestClient.builder(httpHosts).setHttpClientConfigCallback(new HttpClientConfigCallback() {
			@Override
			public HttpAsyncClientBuilder customizeHttpClient(final HttpAsyncClientBuilder httpClientBuilder) {
				final BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
				// The single username and password pair is offered under AuthScope.ANY, so it
				// answers an authentication challenge from any configured host.
				credentialsProvider.setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(elasticsearchProperties.getUsername(), elasticsearchProperties.getPassword()));
				httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
				return httpClientBuilder;
			}
		});
		// The properties are read inside the callback, which runs when this constructor builds the
		// underlying HTTP client.
		return new RestHighLevelClient(restClientBuilder);
	}

	@Bean
	public ElasticsearchOperations elasticsearchOperations() {
		return new ElasticsearchOperationsImpl();
	}

	/**
	 * Marked primary so that when several beans fit an injection point by type, this manager is
	 * chosen; its SimpleElasticsearchManager is given natural ordering as its comparator.
	 */
	@Bean
	@Primary
	public SpringElasticsearchManager springElasticsearchManager(final ElasticsearchOperations elasticsearchOperations,
			final List<AliasIndexRefreshListener> aliasIndexRefreshListenerList) {
		final var simpleElasticsearchManager = new SimpleElasticsearchManager(elasticsearchOperations, Comparator.naturalOrder(),
				aliasIndexRefreshListenerList);
		return new SpringElasticsearchManager(simpleElasticsearchManager);
	}

	/**
	 * Unlike the primary manager, this one takes no comparator, but it shares the same operations
	 * bean and listener list.
	 */
	@Bean
	public SpringILMElasticsearchManager springILMElasticsearchManager(final ElasticsearchOperations elasticsearchOperations,
			final List<AliasIndexRefreshListener> aliasIndexRefreshListenerList) {
		final var simpleILMElasticsearchManager = new SimpleILMElasticsearchManager(elasticsearchOperations, aliasIndexRefreshListenerList);
		return new SpringILMElasticsearchManager(simpleILMElasticsearchManager);

	}

}
